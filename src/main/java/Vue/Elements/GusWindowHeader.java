package Vue.Elements;

import Controleur.Const;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Composant personnalisé représentant l'en-tête de la fenêtre
public class GusWindowHeader extends JPanel implements MouseMotionListener, MouseListener {
  private static final long serialVersionUID = 1L;

  // Les boutons pour fermer et redimensionner la fenêtre
  private JLabel btnFermer;
  private JLabel btnRedim;

  /**
   * Static, so every header moves the frame passed to the most recently built header.
   */
  private static JFrame window;

  public GusWindowHeader(String titre, JFrame pfenetre) {
    window = pfenetre;

    // On applique la couleur de fond pour le header
    this.setBackground(Const.fondHeaderWindow);

    // Positionnement des éléments à gauche et à droite
    this.setLayout(new BorderLayout());

    // Div à gauche, qui contient le titre de la fenêtre
    JPanel left = new JPanel();
    // Div à droite, qui contient les boutons
    JPanel right = new JPanel();

    // On rend les div transparentes
    left.setOpaque(false);
    left.setLayout(new FlowLayout(128));
    left.setAlignmentX(LEFT_ALIGNMENT);

    right.setOpaque(false);
    right.setLayout(new FlowLayout(128));
    right.setAlignmentX(RIGHT_ALIGNMENT);

    // Création du label de titre
    JLabel lbTitre = new JLabel(titre);
    lbTitre.setForeground(Const.texteHeaderWindow);
    lbTitre.setFont(Const.policeHeaderWindow);
    lbTitre.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // Bouton de redimensionnement de la fenêtre
    btnRedim = new JLabel(Const.iconRedim);
    btnRedim.setBorder(BorderFactory.createEmptyBorder(6, 5, 0, 5));
    btnRedim.addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {
      }

      public void mouseEntered(MouseEvent e) {
      }

      public void mouseExited(MouseEvent e) {
      }

      // Toggled on press, which fires even if the pointer moves before release, unlike
      // mouseClicked.
      public void mousePressed(MouseEvent e) {
        // On inverse la valeur de pleinEcran
        Const.pleinEcran = !Const.pleinEcran;
        // On appelle la fonction qui va redimensionner la fenêtre
        GusWindow.redimentionner();
      }

      public void mouseReleased(MouseEvent e) {
      }
    });

    // Création du bouton pour quitter l'application
    btnFermer = new JLabel(Const.iconFermer);
    btnFermer.setBorder(BorderFactory.createEmptyBorder(6, 5, 0, 5));
    btnFermer.addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {
        // Ends the whole JVM at once, without going through the window's close handling.
        System.exit(0);
      }

      public void mouseEntered(MouseEvent e) {
      }

      public void mouseExited(MouseEvent e) {
      }

      public void mousePressed(MouseEvent e) {
      }

      public void mouseReleased(MouseEvent e) {
      }
    });

    // Ajout de la capacité à replacer la fenêtre sur l'écran
    this.addMouseListener(this);
    // Listens to its own events so that a press on the header followed by a drag moves the window.
    this.addMouseMotionListener(this);

    // Ajout des boutons à la div de droite
    right.add(btnRedim);
    right.add(btnFermer);

    // Ajout du titre à la div de gauche
    left.add(lbTitre);

    this.add(left, BorderLayout.WEST);
    this.add(right, BorderLayout.EAST);
  }

  @Override
  public void mouseDragged(MouseEvent mouse) {
    // Si ce n'est pas en plein écran, on peut déplacer la fenêtre
    if (!Const.pleinEcran) {
      // Subtracting the grab offset keeps the grabbed point under the cursor: a press at (40, 10)
      // and the cursor at (500, 300) on screen move the window to (460, 290). In full screen,
      // dragging is ignored.
      window.setLocation(mouse.getLocationOnScreen().x - x, mouse.getLocationOnScreen().y - y);
    }
  }

  @Override
  public void mouseMoved(MouseEvent mouse) {
  }

  @Override
  public void mouseClicked(MouseEvent mouse) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }

  @Override
  public void mouseExited(MouseEvent event) {
  }

  private int x;
  private int y;

  /**
   * Offsets relative to the header. mouseDragged relies on them being set by the press that starts
   * the drag.
   */
  public void mousePressed(MouseEvent mouse) {
    x = mouse.getX();
    y = mouse.getY();
  }

  @Override
  public void mouseReleased(MouseEvent event) {
  }

}

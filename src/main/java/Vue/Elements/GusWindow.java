package Vue.Elements;

import Controleur.Const;

import Vue.GusMessenger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

// Composant personnalisé représentant une fenêtre
public class GusWindow extends JFrame {

  protected static JPanel fenetreContenu;
  /**
   * Static: redimentionner works on the last GusWindow built, and each new one replaces
   * fenetreContenu.
   */
  private static GusWindow instance;

  public GusWindow(String windowName) {
    super(windowName);
    instance = this;

    // No system title bar, so GusWindowHeader supplies move, resize and close. This must be set
    // before setVisible, since changing it on a displayable frame throws.
    this.setUndecorated(true);
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setVisible(true);

    // On modifie les dimensions minimales et maximales de la fenêtre selon celle
    // de
    // l'écran
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

    // Dimension minimale
    this.setMinimumSize(new Dimension(853, 480));

    // Dimension maximale
    this.setMaximumSize(new Dimension(dim.width, dim.height));

    // Centre la fenêtre
    this.setLocationRelativeTo(null);

    this.setIconImage(Const.iconFenetre.getImage());

    fenetreContenu = new JPanel();

    // On ne créé pas de bordure au dessus pour intégrer le header aux bords haut et
    // latéraux
    fenetreContenu.setBorder(BorderFactory.createMatteBorder(0, 2, 2, 2, Const.fondHeaderWindow));

    fenetreContenu.setBackground(Const.fondFenetre);

    this.add(new GusWindowHeader(windowName, this), BorderLayout.NORTH);
    this.add(fenetreContenu, BorderLayout.CENTER);
    
    // Applies the current pleinEcran mode right away; 853 × 480 is also the windowed size.
    redimentionner();
  }

  /**
   * Called at construction and on each pleinEcran toggle from the header.
   */
  protected static void redimentionner() {
    // Si le mode plein écran est activé, alors
    if (Const.pleinEcran) {
      // On récupère la dimension de l'écran
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      // On applique cette dimension à la fenêtre
      instance.setSize(dim.width, dim.height);
      // On centre la fenêtre
      instance.setLocationRelativeTo(null);
      instance.revalidate();
      instance.requestFocus();
    } else {
      // Sinon on applique la taille minimale
      instance.setSize(new Dimension(853, 480));
      instance.setLocationRelativeTo(null);
      instance.revalidate();
      instance.repaint();
    }

    // On redirige à chaque changement dans la taille de la fenêtre vers la
    // conversation si elle a une page actuellement affichée
    if (GusMessenger.courant) {
      // courant is set once the messenger has opened; its conversation is redrawn to fit the size.
      GusMessenger.afficherConversation();
      GusMessenger.scrollEnBas();
    }

  }

}

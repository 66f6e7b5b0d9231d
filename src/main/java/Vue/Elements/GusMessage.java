package Vue.Elements;

import Controleur.Const;

import Modele.Message;
import Modele.Session;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.sql.Timestamp;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One message: a header row with login and time, then the words wrapped into rows at most ligne
 * pixels wide.
 */
public class GusMessage extends JPanel {

  public Message m;
  /**
   * Height in pixels of one row. ligne is static, so each new message overwrites it for the whole
   * class.
   */
  public static int hauteur = 35;
  public static int ligne = 500;

  public GusMessage(Message m2, int width) {
    m = m2;
    // Width minus 50, capped at 900: 600 gives 550, 1000 gives 900.
    ligne = width - 50;

    // JPanel parent, contenant le pseudo/la date/le centenu du message
    this.setLayout(new BorderLayout());
    this.setOpaque(true);
    this.setBackground(Const.fondFenetre);
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    
    if(ligne > 900) {
      ligne = 900;
    }

    JLabel pseudo = null;
    
    // On teste l'emetteur du message pour savoir s'il y a un emetteur session
    // et ajuster le pseudo affiché (et sa couleur)
    if (m.emetteur != null) {
      // A null emetteur means the message was sent by the session user.
      pseudo = new JLabel(m.emetteur.getLogin());
      pseudo.setForeground(Const.textePseudoUtilisateur);
    } else {
      pseudo = new JLabel(Session.getLogin());
      pseudo.setForeground(Const.textePseudoSession);
    }
    
    pseudo.setFont(Const.policeConversation);

    // A partir du timestamp récupéré via la base de données on reconstitue la date exacte (heure/minute) d'envoi 
    Timestamp ts = new Timestamp(m.timestamp * 1000);
    // timestamp is in seconds. Minutes are not padded: 9:05 shows as "9:5h".
    JLabel date = new JLabel("à " + ts.getHours() + ":" + ts.getMinutes() + "h");
    date.setForeground(Const.texteDate);
    date.setFont(Const.policeConversation);

    // Création d'un JPanel qui regroupe le pseudo et la date pour la ligne d'en-tête du message
    JPanel panel_pseudo = new JPanel();
    panel_pseudo.setLayout(new FlowLayout(FlowLayout.LEFT));
    panel_pseudo.setOpaque(false);
    panel_pseudo.setPreferredSize(new Dimension(ligne, hauteur));
    panel_pseudo.setMaximumSize(new Dimension(ligne, hauteur));

    // Pseudo et date sont ajoutés à la ligne de présentation
    panel_pseudo.add(pseudo);
    panel_pseudo.add(date);

    JPanel contenu_message = new JPanel();
    contenu_message.setLayout(new FlowLayout(FlowLayout.LEFT));
    contenu_message.setOpaque(false);
    contenu_message.setPreferredSize(new Dimension(ligne, hauteur));
    contenu_message.setMaximumSize(new Dimension(ligne, hauteur));

    // On va créer un JLabel pour chaque mot afin de les afficher correctement avec un retour à la ligne
    // On récupère le texte qu'on va découper selon les espaces
    String[] message = m.contenu.split(" ");
    
    // Ces deux variables permettent d'effectuer le retour à la ligne si le label dépasse une certaine taille
    int longueur_ligne = 0;
    // split works on single spaces, so two spaces in a row give an empty label. A message always
    // takes at least one row.
    int nb_lignes = 1;
    
    // Pour chaque mot du message (subdivisé par espaces)
    for (String mot : message) {
      // Ajout du mot dans un JLabel
      JLabel contenu = new JLabel(mot);
      contenu.setForeground(Const.texteMessage);
      contenu.setFont(Const.policeConversation);
      // Ajout du JLabel au JPanel
      contenu_message.add(contenu);

      // On ajoute la longueur du JLabel ajouté à la longueur de la ligne en cours de remplissage
      longueur_ligne += (contenu.getPreferredSize().getWidth() + 4);
      
      // Si la ligne est plus grande que le bord de la fenetre
      if (longueur_ligne >= ligne) {
        // Initialise la longueur de la nouvelle ligne avec la taille du mot courant
        longueur_ligne = (int) contenu.getPreferredSize().getWidth();
        // On incrémente le nombre de lignes utilisées
        nb_lignes++;
        
        // Les JPanels doivent être redimensionnés afin d'être entièrement
        // visibles
        contenu_message.setPreferredSize(new Dimension(ligne, hauteur * nb_lignes));
        // Once the running width reaches ligne, the current word opens a new row and the panel
        // grows by one row height: 3 rows give 105 px.
        contenu_message.setMaximumSize(new Dimension(ligne, hauteur * nb_lignes));
      }
    }

    this.add(panel_pseudo, BorderLayout.NORTH);
    this.add(contenu_message, BorderLayout.CENTER);
    
    // Correction visuelle du JPanel
    this.setPreferredSize(new Dimension(ligne, hauteur * (nb_lignes + 1)));
    // One extra row for the header: 2 rows give 35 × 3 = 105 px.
    this.setMaximumSize(new Dimension(ligne, hauteur * (nb_lignes + 1)));
  }

}

/*
 * Panel in the contact list for one Contact. It links itself back to that contact and shows the
 * avatar, login, an online icon and unread styling. It attaches a ContactMouseListener for hover
 * and selection. affiche can be called again to rebuild the content when the contact's state
 * changes.
 */
package Vue.Elements;

import Controleur.Const;

import Modele.Contact;

import Vue.GusMessenger;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GusContact extends JPanel {

  public Contact utilisateur;

  public GusContact(Contact u) {
    // On récupère les informations de l'utilisateur souhaité
    utilisateur = u;
    // Storing this panel on the contact lets the click handler later reset its background through
    // getBoutonContact().
    u.setBoutonContact(this);
    
    // JPanel interne permettant de regrouper/styliser les informations contact
    this.setLayout(new FlowLayout(FlowLayout.LEFT));
    this.setOpaque(true);
    this.setBackground(Const.fondFenetre);
    this.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

    affiche();
    
    this.addMouseListener(new ContactMouseListener(this));

  }

  public void affiche() {
    // Login de l'utilisateur
    JLabel login = new JLabel(utilisateur.getLogin());
    login.setFont(Const.policeHeaderWindow);
    login.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    login.setPreferredSize(new Dimension(120, 20));

    // Image de profil
    JLabel avatar = new JLabel(utilisateur.getIconAvatar());

    // Existing children are cleared first, so repeated calls to affiche do not duplicate the
    // labels.
    this.removeAll();
    this.add(avatar);
    this.add(login);
    
    // Notification en ligne
    if (utilisateur.getEnLigne() > 0) {
      // The online icon is added after the login, and only when getEnLigne() is positive.
      JLabel en_ligne = new JLabel(Const.iconEnLigne);
      en_ligne.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      en_ligne.setAlignmentX(RIGHT_ALIGNMENT);
      this.add(en_ligne);
    }
    
    // Notification d'un message non lu
    if (utilisateur.getConv().isNotif()) {
      // For an unread conversation, the login switches to the notification color and font.
      login.setForeground(Const.texteNotif);
      login.setFont(Const.policeNotif);
    }
    
    // The selected background is reapplied on rebuild. A contact that is not selected keeps
    // whatever background it already has.
    if(utilisateur == GusMessenger.selected) {
      this.setBackground(Const.fondContactSelect);
    }

    this.revalidate();
    this.repaint();
  }

}

/*
 * Mouse handler for one contact panel. Hovering tints any contact other than the selected one. A
 * click makes the panel's contact the shared selection in GusMessenger, clears its unread flag and
 * redraws the conversation area for it.
 */
package Vue.Elements;

import Controleur.Const;

import Vue.GusMessenger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

// Listener permettant d'effectuer des action sur un contact tel que changer de conversations ou modifier son rendu
public class ContactMouseListener implements MouseListener {

  private GusContact gc;

  public ContactMouseListener(GusContact gusContact) {
    gc = gusContact;
  }

  @Override
  public void mouseReleased(MouseEvent arg0) {
  }

  @Override
  public void mousePressed(MouseEvent arg0) {
  }

  @Override
  public void mouseExited(MouseEvent arg0) {
    // The check compares by reference against the static selection, so the selected contact keeps
    // its highlight when the pointer leaves.
    if (gc.utilisateur != GusMessenger.selected) {
      gc.setBackground(Const.fondFenetre);
    }
  }

  @Override
  public void mouseEntered(MouseEvent arg0) {
    if (gc.utilisateur != GusMessenger.selected) {
      gc.setBackground(Const.hoverContact);
    }
  }

  @Override
  public void mouseClicked(MouseEvent arg0) {
    // Before switching, this resets the previously selected contact's panel to the window
    // background. It is skipped on the first click, when nothing is selected yet.
    if (GusMessenger.selected != null) {
      GusMessenger.selected.getBoutonContact().setBackground(Const.fondFenetre);
    }
    GusMessenger.selected = gc.utilisateur;
    // Je considère que les messages ont été lu
    gc.utilisateur.getConv().setNotif(false);
    gc.setBackground(Const.fondContactSelect);
    // After the selection has changed, this loads the contact's messages, then rebuilds and
    // displays the conversation and scrolls it to the end.
    GusMessenger.importerMessages(gc.utilisateur);
    GusMessenger.divConversation();
    GusMessenger.afficherConversation();
    GusMessenger.scrollEnBas();
  }

}

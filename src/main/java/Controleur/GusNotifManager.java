/*
 * Polls the server about every two seconds for notifications while a user is logged in, and
 * replaces the shared session token and user id with those in each reply. A notification for the
 * conversation of the contact selected in the messenger makes it import that contact's messages
 * again. Any other notified conversation is flagged, which redraws its contact button. Any
 * exception during a poll is dropped and the loop goes on.
 */
package Controleur;

import Modele.Conversation;
import Modele.Session;

import Vue.GusMessenger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GusNotifManager implements Runnable {

  @Override
  public void run() {
    
    ArrayList<String> clefs = new ArrayList<>();
    ArrayList<String> valeurs = new ArrayList<>();
    
    clefs.add("action");
    valeurs.add("notifications");
    clefs.add("session");
    valeurs.add("");
    
    String reponse;
    JSONObject jo;
    while(true) {
      // The session key is added once above, and only its value is replaced on each loop.
      valeurs.set(1, Session.getSession());
      
      // A user id of "0" means nobody is logged in, so no request is sent and the thread just
      // waits.
      if(! Session.get_id_utilisateur().equals("0")) {
        reponse = "";
        jo = null;
        try {
          reponse = Requeteur.post(Const.serveur, clefs, valeurs);
          jo = new JSONObject(reponse);
          // Casting requires both fields to be strings; a missing key or another type throws and
          // skips this poll.
          Session.setSession((String) jo.get("session"));
          Session.set_id_utilisateur((String) jo.get("utilisateur"));
          
          JSONArray tab_notif = (JSONArray) jo.get("notifications");
          
          for(int i = 0; i < tab_notif.length(); i ++) {
            JSONObject notif = tab_notif.getJSONObject(i);
            
            Conversation conv = Conversation.trouveConversation(notif.getString("id_conversation"));
            if(GusMessenger.selected != null) {
            // The loaded flag is cleared before the import so the selected contact's messages are
            // brought in again.
            if(conv.getContact().getId() == GusMessenger.selected.getId()) {
              conv.setDejaCharge(false);
              GusMessenger.importerMessages(GusMessenger.selected);
            }
            else {
              conv.setNotif(true);
              
            }
            }else {
              conv.setNotif(true);
            }
          }
          
        }catch(Exception e) {}
      }
      
      
      try {Thread.sleep(2000);} catch (InterruptedException e) {}
      
    }
  }

}

/*
 * Model for one conversation, kept in a static registry that the constructor fills and
 * trouveConversation searches by id string. It stores messages in the order added, tracks the
 * highest message id seen, and holds flags for loaded messages and a pending notification.
 */
package Modele;

import java.util.ArrayList;

public class Conversation {
  public static ArrayList<Conversation> liste_conversations = new ArrayList<Conversation>();
  
  private String id_conv;
  private int dernier_id = 0;
  private ArrayList<Message> messages = new ArrayList<Message>();  
  private boolean dejaCharge = false;
       private boolean notif = false;

  private Contact contact = null;


  public Conversation(String pid_conv, Contact pc) {
    id_conv = pid_conv;
    contact = pc;
    liste_conversations.add(this);
  }
  
  /**
   * Linear search by exact id string; returns the first match, or null when no conversation has
   * that id.
   */
  public static Conversation trouveConversation(String pid_conv) {
    for(int i =0; i < liste_conversations.size(); i++) {
      if(liste_conversations.get(i).getId_conv().equals(pid_conv)) {
        return liste_conversations.get(i);
      }
    }
    return null;
  }

  public boolean isDejaCharge() { return dejaCharge;}
  public void setDejaCharge(boolean pdejaCharge) {dejaCharge = pdejaCharge;}
  
  public void ajouterMessage(Message m) {
    messages.add(m);
    // dernier_id only grows: adding ids 5 then 3 leaves it at 5.
    if(m.id > dernier_id) {dernier_id = m.id;}
  }
  public String getId_conv() { return id_conv; }
  public void setId_conv(String pid_conv) { id_conv = pid_conv; }
  public int getDernier_id() { return dernier_id;}
  public void setDernier_id(int pdernier_id) { dernier_id = pdernier_id; }
  public ArrayList<Message> getMessages() { return messages; }
  public void setMessages(ArrayList<Message> pmessages) {
    messages = pmessages;
  }

  public boolean isNotif() { return notif; }
  public void setNotif(boolean pnotif) {
    notif = pnotif;
    // Redraws the contact's button to show the flag, so the contact and its button must already be
    // set.
    contact.getBoutonContact().affiche();
  }
  
  public Contact getContact() {
    return contact;
  }
  public void setContact(Contact pcontact) {
    contact = pcontact;
  }

}

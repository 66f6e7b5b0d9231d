/*
 * Single worker that drains a shared queue of requests and posts each one to the server with the
 * current session appended. The JSON reply first refreshes the shared session and user id, then is
 * routed by the request's first value, its action, to the registration, login, contacts,
 * conversation or sent-message updates. When the queue is empty and the messenger is current, it
 * calls the messenger's contacts method and then waits one second. Any failure while posting or
 * handling a reply shows a server-connection error on the login panel.
 */
package Controleur;

import Modele.Contact;
import Modele.Conversation;
import Modele.Message;
import Modele.Requete;
import Modele.Session;

import Vue.Elements.GusErreur;
import Vue.Elements.GusValide;
import Vue.GusConnexion;
import Vue.GusInscription;
import Vue.GusMessenger;

import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lance le thread de traitement des requêtes. Les requêtes sont réparties dans une file.
 */
public class GusRequeteManager implements Runnable {  
  /** Variables de traitement. */
  private static ConcurrentLinkedDeque<Requete> file= new ConcurrentLinkedDeque<Requete>();

  /**
   * Méthode principale du thread.
   */
  public void run() {
    while(true) {
      Requete r;
      if(! file.isEmpty()) {
        // Takes the oldest request; ajouterRequete adds at the tail, so requests are handled in
        // the order they were queued.
        r = file.poll();

        // The session pair goes after the caller's pairs, so index 0 still holds the action and
        // index 1 the first value the caller queued, which the switch and the login case read.
        r.clefs.add("session");
        r.valeurs.add(Session.getSession());

        String reponse="";
        JSONObject jo = null;

        try {
          reponse = Requeteur.post(Const.serveur, r.clefs, r.valeurs);
          jo = new JSONObject(reponse);
          // A reply lacking session or utilisateur, or holding another type there, throws here and
          // ends in erreur().
          Session.setSession((String) jo.get("session"));
          Session.set_id_utilisateur((String) jo.get("utilisateur"));

          if(!reponse.equals("")){
            switch(r.valeurs.get(0)) {
            case "inscription" : {
              // Seven components means an earlier success or error message sits at index 6;
              // removing it keeps at most one message under the form.
              if(GusInscription.contenuInscription.countComponents() == 7) {
                GusInscription.contenuInscription.remove(6);
              }
              
              int code_retour = jo.getInt("code_retour");
              if(GusInscription.contenuInscription.countComponents() == 7) {GusInscription.contenuInscription.remove(6);
              }
              
              // Code 0 is success; codes 1, 2 and 3 get their own text and any other code the
              // generic one.
              if(code_retour == 0) {
                GusInscription.contenuInscription.add(new GusValide("Inscription réussite."));
              }
              else {
                String erreur = "Une erreur est survenue";
                switch (code_retour) {
                case 1 : erreur = "Les mot de passe doivent être identiques."; break;
                case 2 : erreur= "Remplissez tous les champs."; break;
                case 3 : erreur= "Ce nom d'utilisateur est déjà pris."; break;
                }
                GusInscription.contenuInscription.add(new GusErreur(erreur));
              }
              // Swing recomputes the layout only after revalidate, and repaint redraws the panel
              // once children were added or removed.
              GusInscription.contenuInscription.revalidate();
              GusInscription.contenuInscription.repaint();
              break;
            }
            case "connexion" : {
              // Five components means an earlier login message sits at index 4, so it is removed
              // before the new outcome is shown.
              if(GusConnexion.contenuConnexion.countComponents()==5) {
                GusConnexion.contenuConnexion.remove(4);
              }
              GusConnexion.contenuConnexion.revalidate();
              GusConnexion.contenuConnexion.repaint();

              // A user id of "0" marks bad credentials; otherwise the login typed by the user, at
              // valeurs index 1, is stored and the login window is replaced by the messenger.
              if (jo.get("utilisateur").equals("0")) {
                GusConnexion.contenuConnexion.add(new GusErreur("Nom d'utilisateur ou mot de passe incorrecte."));
                GusConnexion.contenuConnexion.revalidate();
                GusConnexion.contenuConnexion.repaint();
              }
              else {
                Session.set_id_utilisateur((String) jo.get("utilisateur"));
                Session.setLogin(r.valeurs.get(1));
                GusConnexion.fenetre.dispose();
                GusMain.ouvrirFenetre("messenger");
              }
              break;
            }
            case "contacts" : {
              JSONArray contacts = (JSONArray) jo.get("contacts"); // On transforme l'objet en tableau
              // Known ids are updated in place; an unknown id creates a Contact, whose constructor
              // files it in the online or offline list and builds its button.
              for(int i =0; i < contacts.length(); i++) {
                JSONObject contact = contacts.getJSONObject(i);
                Contact u = Contact.trouve_utilisateur(contact.getInt("id"));
                if(u == null) {
                  new Contact(contact.getInt("id"), contact.getString("login"), contact.getString("avatar"), contact.getInt("en_ligne"));
                }
                else {
                  // setAvatar resets the loaded flag only when the file name changes, so the
                  // avatar loop fetches the new image.
                  u.setAvatar(contact.getString("avatar"));
                  u.setEnLigne(contact.getInt("en_ligne"));
                }
              }
              GusMessenger.afficherContact();
              break;
            }
            case "conversation" : {
              Contact emetteur;
              JSONArray conversation = (JSONArray) jo.get("conversation"); // On transforme l'objet en tableau

              // r.objet is the contact whose history was asked for. If it is not the selected
              // contact, messages are stored in its conversation and the view is refreshed once;
              // if it is, each message goes through GusMessenger.ajouterMessage.
              if(GusMessenger.selected != r.objet) {
                // Walks the array from its last element to its first, so messages are added in the
                // reverse of the reply's order.
                for(int i=conversation.length()-1; i > -1; i--) {
                  // A message written by the logged-in user gets a null sender, which is how the
                  // user's own messages are marked.
                  if(conversation.getJSONObject(i).getString("id_utilisateur").equals(Session.get_id_utilisateur())) {
                    emetteur = null;
                  }
                  else {
                    emetteur = (Contact) r.objet;
                  }

                  ((Contact) r.objet).getConv().ajouterMessage(new Message(conversation.getJSONObject(i).getInt("id_message"), conversation.getJSONObject(i).getString("contenu"), conversation.getJSONObject(i).getLong("date") , emetteur));
                }
                GusMessenger.afficherConversation();
              }else {
                for(int i=conversation.length()-1; i > -1; i--) {
                  if(conversation.getJSONObject(i).getString("id_utilisateur").equals(Session.get_id_utilisateur())) {
                    emetteur = null;
                  }
                  else {
                    emetteur = (Contact) r.objet;
                  }

                  // In this branch the target conversation is found by the id carried in each
                  // message, not taken from the contact.
                  Conversation conv = Conversation.trouveConversation(conversation.getJSONObject(i).getString("id_conversation"));
                  int id = conversation.getJSONObject(i).getInt("id_message");
                  long date = conversation.getJSONObject(i).getLong("date");
                  String message = conversation.getJSONObject(i).getString("contenu");

                  GusMessenger.ajouterMessage(conv, id, date, message, emetteur);
                }
                
                
              }
              GusMessenger.scrollEnBas();
              break;
            }
            case "envoyer_message" : {
              // The reply gives the stored message's id, date and text; r.objet must be the target
              // Conversation, and the null sender marks it as the user's own.
              GusMessenger.ajouterMessage((Conversation) r.objet, jo.getInt("id_message"), jo.getLong("date"), jo.getString("message"), null);
              break;
            }
            }
          }
        }catch (Exception e) {
          erreur();
        }
      }
      else { // Si la file est vide
        // While idle with the messenger current, GusMessenger.contacts() is called once before
        // each one-second pause.
        if(GusMessenger.courant) {
          GusMessenger.contacts();
        }
        try {Thread.sleep(1000);} catch (InterruptedException e) {}
      }
    }
  }

  /**
   * Ajout d'une requêtes à la file de traitement.
   * @param r  la requête à ajouter à la file.
   */
  public static void ajouterRequete(Requete r) {
    // ConcurrentLinkedDeque rejects null, so a null request throws NullPointerException here.
    file.add(r);
  }


  /**
   * Affichage d'un message d'erreur.
   */
  private static void erreur() {
    // The error always goes on the login panel, whatever the action was; index 4 holds any earlier
    // message and is replaced.
    if(GusConnexion.contenuConnexion.countComponents() == 5) {GusConnexion.contenuConnexion.remove(4);}
    GusConnexion.contenuConnexion.add(new GusErreur("Connexion au serveur impossible."));
    GusConnexion.contenuConnexion.revalidate();
    GusConnexion.contenuConnexion.repaint();
  }
}

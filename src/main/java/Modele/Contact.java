package Modele;

import Controleur.Const;

import Vue.Elements.GusContact;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

/**
 * Classe contenant les informations pour identifier un contact.
 */
public class Contact {
  /** Liste statique des contacts en ligne. */
  public static CopyOnWriteArrayList<Contact> listeUtilisateursEnLigne = new CopyOnWriteArrayList<Contact>();
  /** Liste statique des contacts hors ligne. */
  public static CopyOnWriteArrayList<Contact> listeUtilisateursHorsLigne = new CopyOnWriteArrayList<Contact>();

  /** Identifiant du contact. */
  private int id;
  /** Nom du contact. */
  private String login;
  /** Nom du fichier d'avatar. */
  private String avatar = "defaut";
  /** Etat (connecté/déconnecté) du contact. */
  private int en_ligne = 0;
  /** Avatar */
  private ImageIcon icon_avatar = new ImageIcon(Const.iconDefaut.getImage().getScaledInstance(35, 35, Image.SCALE_DEFAULT));
  /** Indique si l'avatar a été chargé ou non. */
  private boolean charge=false;
  
  /**
   * Each contact owns exactly one conversation, created in the constructor.
   */
  private Conversation conv;

  private GusContact boutonContact=null;
  
  /**
   * Constructeur de la classe Contact.
   * 
   * @param pid : l'ID du contact.
   * @param plogin : le nom du contact;
   * @param pavatar : le nom du fichier d'avatar du contact.
   * @param penLigne : l'état du contact.
   */
  public Contact(int pid,String plogin, String pavatar, int penLigne) {
    login = plogin; avatar = pavatar; en_ligne = penLigne; this.id = pid; // On initialise
    
    String id_conv;
    
    // The smaller id always comes first, so both users build the same id. For example, contact 7
    // with user 3 gives "3,7,". The session id must be numeric, or parseInt throws
    // NumberFormatException.
    if(this.id < Integer.parseInt(Session.get_id_utilisateur())) {
      id_conv = this.id + "," + Integer.parseInt(Session.get_id_utilisateur()) + ",";
    }
    else {
      id_conv = Integer.parseInt(Session.get_id_utilisateur()) + "," + this.id + ",";
    }
    conv = new Conversation(id_conv, this);
    
    // The list is chosen once, here: 0 means offline and any other value online.
    if (this.en_ligne == 0) { listeUtilisateursHorsLigne.add(this); } else { listeUtilisateursEnLigne.add(this);}  // On rajoute dans la bonne liste selon l'état.
    // Created last, after the fields and conversation are set.
    boutonContact = new GusContact(this); // Ajout du panneau contact dans une nouvelle instance.
  }

  public ImageIcon getIconAvatar() {return icon_avatar;}
  public String getLogin() {return login; }
  public void setLogin(String plogin) {login = plogin;}
  public String getAvatar() { return avatar; }
  /**
   * A different file name clears charge so the next chargeAvatar reloads it. The same name keeps
   * the cached icon.
   */
  public void setAvatar(String pavatar) { if(! avatar.equals(pavatar)) {avatar = pavatar; charge = false;}  }

  
  /**
   * Charge l'avatar du contact.
   */
  public void chargeAvatar() {
    // An avatar named "default" is never fetched and keeps the default icon.
    if(! this.getAvatar().equals("default") && charge == false) {
      try {
        ImageIcon temp = new ImageIcon(new URL(Const.avatar_url + avatar));
        // Scaled to 35x35, the same size as the default icon.
        icon_avatar = new ImageIcon(temp.getImage().getScaledInstance(35, 35, Image.SCALE_DEFAULT));
        boutonContact.affiche();
      } 
      catch (MalformedURLException e) {
      }
      
      // Set even when the URL is malformed, so a bad name is not retried until setAvatar changes
      // it.
      charge = true;
    }
  }
  
  public int getEnLigne() { return en_ligne; }
  /**
   * Redraws the button but leaves the contact in its current list.
   */
  public void setEnLigne(int penLigne) {en_ligne = penLigne; boutonContact.affiche();}
  /**
   * Searches the online list first, then the offline one, and returns null if the id is in
   * neither.
   */
  public static Contact trouve_utilisateur(int pid) {
    for(int i =0; i < Contact.listeUtilisateursEnLigne.size(); i++) {
      if(Contact.listeUtilisateursEnLigne.get(i).getId() == pid) {
        return Contact.listeUtilisateursEnLigne.get(i);
      }
    }
    
    for(int i =0; i < Contact.listeUtilisateursHorsLigne.size(); i++) {
      if(Contact.listeUtilisateursHorsLigne.get(i).getId() == pid) {
        return Contact.listeUtilisateursHorsLigne.get(i);
      }
    }
    return null;
  }
  public int getId() { return id; }
  public void setId(int pid) { id = pid;}
  public int getEn_ligne() { return en_ligne;}
  public void setEn_ligne(int pen_ligne) { en_ligne = pen_ligne; }
  public ImageIcon getIcon_avatar() {return icon_avatar; }
  public void setIcon_avatar(ImageIcon picon_avatar) { icon_avatar = picon_avatar; }
  public boolean isCharge() { return charge;}
  public void setCharge(boolean pcharge) { charge = pcharge; }
  public Conversation getConv() { return conv;  }
  public void setConv(Conversation pconv) { conv = pconv; }
  public GusContact getBoutonContact() { return boutonContact; }
  public void setBoutonContact(GusContact pboutonContact) { boutonContact = pboutonContact; }
}

/*
 * Background loop that every ten seconds (two five-second pauses) asks each online contact, then
 * each offline one, to load its avatar; an interrupt only shortens a pause.
 */
package Controleur;

import Modele.Contact;

public class GusImageManager implements Runnable {
  @Override
  public void run() {
    while(true) {
      
      try {Thread.sleep(5000);} catch (InterruptedException e) {}
      
      for(int i =0; i < Contact.listeUtilisateursEnLigne.size(); i++) {
        Contact.listeUtilisateursEnLigne.get(i).chargeAvatar();
      }
      
      for(int i =0; i < Contact.listeUtilisateursHorsLigne.size(); i++) {
        Contact.listeUtilisateursHorsLigne.get(i).chargeAvatar();
      }
      
      try {Thread.sleep(5000);} catch (InterruptedException e) {}
    }
    
  }
  
}

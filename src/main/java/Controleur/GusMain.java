package Controleur;

import Vue.GusConnexion;
import Vue.GusInscription;
import Vue.GusMessenger;

/**
 * Classe principale de l'application. Contient la méthode main() qui lance les threads de requête.
 */
public class GusMain {
  
  /**
   * Méthode principale qui lance les threads de traitement des messages.
   * @param args : paramètres de l'application.
   */
  public static void main(String[] args) {
    
    // Runs before any window opens or any thread starts.
    new Const().imagesEtInitialisation();
    
    ouvrirFenetre("connexion");
    
    /*****Lancement des threads*****/
    Thread requeteManager = new Thread(new GusRequeteManager());
    // These threads are non-daemon and loop forever, so the JVM keeps running after main returns.
    requeteManager.start();
    
    Thread imageManager=new Thread(new GusImageManager());
    imageManager.start();

    Thread notifManager=new Thread(new GusNotifManager());
    notifManager.start();
  }

  /**
   * A name matching no case opens nothing.
   */
  public static void ouvrirFenetre(String fenetre) {
    switch(fenetre) {
    case "messenger" : {
      new GusMessenger();
      break;
    }
    case "inscription" : {
      new GusInscription();
      break;
    }
    case "connexion" : {
      new GusConnexion();
      break;
    }
    }
    
    
  }
}

/*
 * Request queued for the worker: parallel key and value lists sent to the server, plus an object
 * the reply handler casts by action.
 */
package Modele;

import java.util.ArrayList;

public class Requete {
  public ArrayList<String> clefs = new ArrayList<String>();
  public ArrayList<String> valeurs = new ArrayList<String>();
  
  public Object objet;
  
  public Requete(ArrayList<String> pclefs, ArrayList<String> pvaleurs) {
    clefs = pclefs;
    valeurs = pvaleurs;
  }
}

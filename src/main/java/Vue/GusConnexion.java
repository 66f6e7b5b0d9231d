/*
 * Builds the login window: fenetreConnexion creates the form and the constructor puts it in the
 * centre of the inherited content pane. Clicking Connexion packs the action, login and password as
 * parallel key/value lists into a Requete and queues it with GusRequeteManager, then shows a
 * loading icon under the fields. Clicking Inscription disposes this window and asks GusMain to
 * open the registration window. The static fenetre and contenuConnexion let the listeners reach
 * the current window's fields. Holding G, U and S together calls Const.randomColor and rebuilds
 * the form.
 */
package Vue;

import Controleur.Const;
import Controleur.GusMain;
import Controleur.GusRequeteManager;

import Modele.Requete;

import Vue.Elements.GusButton;
import Vue.Elements.GusNomChamp;
import Vue.Elements.GusPswdField;
import Vue.Elements.GusTextField;
import Vue.Elements.GusTitre;
import Vue.Elements.GusWindow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GusConnexion extends GusWindow {
  //---variables---
  public JTextField saisiePseudo;
  public GusPswdField saisiePswd;
  /**
   * Static and replaced on every call to fenetreConnexion, so it always points at the form panel
   * that is currently shown.
   */
  public static JPanel contenuConnexion;
  private JPanel contenuBoutons;
  /**
   * Set by each constructor call, so the button listeners read the fields of the most recently
   * built login window.
   */
  public static GusConnexion fenetre;

  //---constructeur---
  public GusConnexion(){
    super("Connexion - "+Const.nomProgramme);
    // The form is built and added before fenetre is assigned; the listeners only use fenetre when
    // clicked, which happens after the constructor has finished.
    this.fenetreContenu.add(fenetreConnexion(), BorderLayout.CENTER);
    fenetre = this;
    addKeyListener(new KeyListener() {
      // Each flag is true while its letter is held down: keyPressed sets it and keyReleased clears
      // it. Letters are upper-cased before comparing, so g and G count the same.
      boolean G =false;
      boolean U =false;
      boolean S =false;


      public void keyTyped(KeyEvent k){}
      public void keyReleased(KeyEvent k){
        if((""+k.getKeyChar()).toUpperCase().equals("G"))G=false;
        if((""+k.getKeyChar()).toUpperCase().equals("U"))U=false;
        if((""+k.getKeyChar()).toUpperCase().equals("S"))S=false;
      }
      public void keyPressed(KeyEvent k){
        if((""+k.getKeyChar()).toUpperCase().equals("G"))G=true;
        if((""+k.getKeyChar()).toUpperCase().equals("U"))U=true;
        if((""+k.getKeyChar()).toUpperCase().equals("S"))S=true;
        // Fires only while all three keys are down together. For example, holding G and U and then
        // pressing S triggers it, but pressing S after releasing U does not.
        if(G && U && S){
          Const.randomColor();
          // A fresh form replaces the old one instead of being repainted, and fenetreConnexion
          // also replaces saisiePseudo, saisiePswd and contenuConnexion, so any text already typed
          // is lost.
          fenetreContenu.removeAll();
          fenetreContenu.add(fenetreConnexion(), BorderLayout.CENTER);
          fenetreContenu.revalidate();
          fenetreContenu.repaint();
        }
      }
    });
    // The key listener is on the window, so it only receives keys while the window has focus; this
    // gives it focus at start.
    setFocusable(true);
    requestFocus();
    redimentionner();
    fenetreContenu.revalidate();
  }

  //---methodes non static---
  private JPanel fenetreConnexion(){
    JPanel fenetreContenu = new JPanel();
    contenuBoutons = new JPanel();
    JPanel centre = new JPanel();
    contenuConnexion = new JPanel();

    //ajout de layout
    fenetreContenu.setLayout(new BoxLayout(fenetreContenu, BoxLayout.PAGE_AXIS));
    centre.setLayout(new FlowLayout());
    // Five rows: two labels and two fields, with the fifth row left for the loading icon that a
    // click adds.
    contenuConnexion.setLayout(new GridLayout(5,1));

    //ajout des paneaux
    fenetreContenu.add(centre);
    fenetreContenu.add(contenuConnexion);
    fenetreContenu.add(contenuBoutons);

    //couleur de fond
    fenetreContenu.setOpaque(false);
    centre.setOpaque(false);
    contenuConnexion.setOpaque(false);
    contenuBoutons.setOpaque(false);

    //bordure
    fenetreContenu.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    contenuBoutons.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

    centre.add(new GusTitre("Connectez vous sur "+Const.nomProgramme));

    //champ de connexion
    contenuConnexion.add(new GusNomChamp("Nom d'utilisateur :"));
    saisiePseudo = new GusTextField();
    contenuConnexion.add(saisiePseudo);

    contenuConnexion.add(new GusNomChamp("Mot de passe :"));
    saisiePswd = new GusPswdField();
    contenuConnexion.add(saisiePswd);

    //boutons
    GusButton btnConnexion = new GusButton("Connexion");
    GusButton btnInscription = new GusButton("Inscription");
    btnInscription.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evenement){
        // The login window is closed before the registration window is opened.
        fenetre.dispose();
        GusMain.ouvrirFenetre("inscription");
      }
    });
    btnConnexion.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evenement){
        ArrayList<String> clefs = new ArrayList<String>();
        ArrayList<String> valeurs = new ArrayList<String>();
        clefs.add("action");valeurs.add("connexion");
        // The fields are read through fenetre when the button is clicked, not when the form is
        // built.
        clefs.add("login");valeurs.add(fenetre.saisiePseudo.getText());
        clefs.add("password");valeurs.add(fenetre.saisiePswd.getText());
        GusRequeteManager.ajouterRequete(new Requete(clefs, valeurs));

        // Keeps at most one loading icon. On the first click the count goes from 4 to 5. On a
        // second click the icon at index 4 is removed and then added again, so the count stays at
        // 5.
        if(contenuConnexion.countComponents() == 5)
          contenuConnexion.remove(4);
        contenuConnexion.add(new JLabel(Const.iconLoad));
        contenuConnexion.revalidate();
      }
    });
    contenuBoutons.add(btnConnexion);
    contenuBoutons.add(btnInscription);

    return fenetreContenu;
  }
}

/*
 * Builds the registration window in the same way as the login window. The form has a user name
 * field and two password fields. Valider queues a Requete whose keys are action, login, password
 * and password2, then shows a loading icon as the last row of the grid. Se connecter disposes this
 * window and asks GusMain to open the login window. The private static fenetre lets the listeners
 * read the fields of the current window.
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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GusInscription extends GusWindow {
  //---variables---
  public JTextField saisiePseudo;
  public GusPswdField saisiePswd, resaisiePswd;
  public static JPanel contenuInscription;
  private JPanel contenuBoutons;
  /**
   * Assigned in the constructor and read by both button listeners when they are clicked.
   */
  private static GusInscription fenetre;

  public GusInscription(){
    super("Inscription - "+Const.nomProgramme);
    this.fenetreContenu.add(fenetreInscription(), BorderLayout.CENTER);
    fenetre = this;
    // The window is resized only after the form has been added, so the layout has its full
    // content.
    redimentionner();
    fenetreContenu.revalidate();
  }

  private JPanel fenetreInscription(){
    JPanel fenetreContenu = new JPanel();
    contenuBoutons = new JPanel();
    JPanel centre = new JPanel();
    contenuInscription = new JPanel();

    //ajout de layout
    fenetreContenu.setLayout(new BoxLayout(fenetreContenu, BoxLayout.PAGE_AXIS));
    centre.setLayout(new FlowLayout());
    // Seven rows: three labels and three fields, with the seventh row left for the loading icon.
    contenuInscription.setLayout(new GridLayout(7,1));

    //ajout des paneaux
    fenetreContenu.add(centre);
    fenetreContenu.add(contenuInscription);
    fenetreContenu.add(contenuBoutons);

    //couleur de fond
    fenetreContenu.setOpaque(false);
    centre.setOpaque(false);
    contenuInscription.setOpaque(false);
    contenuBoutons.setOpaque(false);

    //bordure
    fenetreContenu.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    contenuBoutons.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

    centre.add(new GusTitre("Inscription sur "+Const.nomProgramme));

    //champ d'inscription
    contenuInscription.add(new GusNomChamp("Nom d'utilisateur :"));
    saisiePseudo = new GusTextField();
    contenuInscription.add(saisiePseudo);

    contenuInscription.add(new GusNomChamp("Mot de passe :"));
    saisiePswd = new GusPswdField();
    contenuInscription.add(saisiePswd);

    contenuInscription.add(new GusNomChamp("Saisissez à nouveau le mot de passe :"));
    resaisiePswd = new GusPswdField();
    contenuInscription.add(resaisiePswd);

    //boutons
    GusButton btnConnexion = new GusButton("Se connecter");
    GusButton btnInscription = new GusButton("Valider");
    btnConnexion.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evenement){
        fenetre.dispose();
        GusMain.ouvrirFenetre("connexion");
      }
    });
    btnInscription.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evenement){
        ArrayList<String> clefs = new ArrayList<String>();
        ArrayList<String> valeurs = new ArrayList<String>();
        clefs.add("action");valeurs.add("inscription");
        clefs.add("login");valeurs.add(fenetre.saisiePseudo.getText());
        clefs.add("password");valeurs.add(fenetre.saisiePswd.getText());
        // The second password entry is sent exactly as typed. No comparison of the two passwords
        // is made in this class; both values go into the request.
        clefs.add("password2");valeurs.add(fenetre.resaisiePswd.getText());
        GusRequeteManager.ajouterRequete(new Requete(clefs, valeurs));

        // Index 6 is the seventh row. On a repeat click the old icon is replaced there, so the
        // panel never grows past seven components.
        if(contenuInscription.countComponents() == 7)
          contenuInscription.remove(6);
        contenuInscription.add(new JLabel(Const.iconLoad));
        contenuInscription.revalidate();
      }
    });
    // Valider is added first, so it appears to the left of Se connecter in the default FlowLayout.
    contenuBoutons.add(btnInscription);
    contenuBoutons.add(btnConnexion);

    return fenetreContenu;
  }
}

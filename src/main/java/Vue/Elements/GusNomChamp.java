package Vue.Elements;

import Controleur.Const;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

// Composant personnalisé permettant de définir un label stylisé
public class GusNomChamp extends JLabel {
  
  /**
   * Field-name label with 10 px above and below and no side padding.
   */
  public GusNomChamp(String nom)
  {
    super(nom);
    this.setFont(Const.policeHeaderWindow);
    this.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
  }

}

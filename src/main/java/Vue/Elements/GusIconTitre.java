package Vue.Elements;

import Controleur.Const;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

// Composant personnalisé permettant de définir un label avec une icon et un texte
public class GusIconTitre extends JLabel {

  /**
   * JLabel places the icon before the text by default; 20 px of side padding.
   */
  public GusIconTitre(String titre, Icon ico)
  {
    super(titre);
    this.setIcon(ico);
    this.setFont(Const.policeTitre);
    this.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
  }
  
}

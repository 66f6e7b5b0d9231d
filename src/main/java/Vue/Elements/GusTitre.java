/*
 * Title label using the title font, with 20 pixels of empty space above and below.
 */
package Vue.Elements;

import Controleur.Const;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

// Composant personnalisé
public class GusTitre extends JLabel {
  
  public GusTitre(String titre)
  {
    super(titre);
    this.setFont(Const.policeTitre);
    this.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
  }

}

package Vue.Elements;

import Controleur.Const;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

//Composant personnalisé qui permet de définir un JScrollPane avec une scrollBar stylisée
public class GusScrollPane extends JScrollPane {

  /**
   * Only the vertical bar gets the GusScrollBar UI and background. The empty border removes the
   * pane's default frame.
   */
  public GusScrollPane(JPanel contenu) {
    
    super(contenu);
    this.setBorder(BorderFactory.createEmptyBorder());
    JScrollBar sb = this.getVerticalScrollBar();
    sb.setUI(new GusScrollBar());
    sb.setBackground(Const.fondScroll);
  }
  
  

}

package Vue.Elements;

import Controleur.Const;

import javax.swing.plaf.basic.BasicScrollBarUI;

// Rendu personnalisé de la barre de défilement, aux couleurs de l'application
public class GusScrollBar extends BasicScrollBarUI {

  @Override
  protected void configureScrollBarColors() {
    super.configureScrollBarColors();
    thumbColor = Const.fondBoutons;
    trackColor = Const.fondScroll;
  }

}

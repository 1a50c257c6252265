package com.welsavex;

import javax.swing.JSlider;

public class JRater extends JSlider {

  public JRater() {
    // Horizontal slider with values 0 to 5, starting at 0.
    super(JRater.HORIZONTAL, 0, 5, 0);
    
    //Customize the UI for the JSlider
    setUI(new ShapeSliderUI());
  }

}

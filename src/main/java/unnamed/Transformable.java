package unnamed;

import java.util.ArrayList;

/**
 * A displayable: position, alpha, scale, crop and the items attached to it, painted by applyStyle.
 */
public interface Transformable
{
  void applyStyle(ScaledGraphics g);

  DoubleRectangle getStroke();

  void applyBorder(Positionable item);

  void removeBorder(Positionable item);

  void setX(double x);
  
  void setY(double y);
  
  void setLocation(double x, double y);
  
  double getX();
  
  double getY();
  
  void setAlpha(float alpha);
  
  float getAlpha();
  
  void setScale(double scaleX, double scaleY);
  
  void setScaleX(double scaleX);
  
  void setScaleY(double scaleY);
  
  double getScaleX();
  
  double getScaleY();
  
  void setBackground(DoubleRectangle crop);
  
  DoubleRectangle getBackground();
  
  ArrayList transformAll(ArrayList list);
}

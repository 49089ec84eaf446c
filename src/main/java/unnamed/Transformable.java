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
  
  void moveBy(double x, double y);
  
  double getX();
  
  double getY();
  
  void setAlpha(float alpha);
  
  float getAlpha();
  
  void setPosition(double scaleX, double scaleY);
  
  void setWidth(double scaleX);
  
  void setHeight(double scaleY);
  
  double getWidth();
  
  double getHeight2();
  
  void setBackground(DoubleRectangle crop);
  
  DoubleRectangle getBackground();
  
  ArrayList transformAll(ArrayList list);
}

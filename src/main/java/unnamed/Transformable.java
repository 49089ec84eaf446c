package unnamed;

import java.util.ArrayList;

/**
 * A displayable: position, alpha, scale, crop and the items attached to it, painted by paint.
 */
public interface Transformable
{
  void paint(ScaledGraphics g);

  DoubleRectangle computeBounds();

  void addNode(Positionable item);

  void removeNode(Positionable item);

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
  
  void setCrop(DoubleRectangle crop);
  
  DoubleRectangle getCrop();
  
  ArrayList addGlobalBounds(ArrayList list);
}

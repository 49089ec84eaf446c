package unnamed;

import java.util.ArrayList;

/**
 * Position, scale, alpha and bounds of an item on a Layer, with listeners added and removed here.
 */
public interface Transformable
{
  void setLayer(Layer layer);
  
  void addListener(TransformListener listener);
  
  void removeListener(TransformListener listener);
  
  void setX(double x);
  
  void setY(double y);
  
  void setPosition(double x, double y);
  
  double getX();
  
  double getY();
  
  void setAlpha(float alpha);
  
  float getAlpha();
  
  void setScale(double scaleX, double scaleY);
  
  void setScaleX(double scaleX);
  
  void setScaleY(double scaleY);
  
  double getScaleX();
  
  double getScaleY();
  
  void setBounds(Bounds bounds);
  
  Bounds getBounds();
  
  Bounds getTransformedBounds();
  
  ArrayList collect(ArrayList list);
}

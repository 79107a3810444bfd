/*
 * Declares a contract for views that can be shown and hidden on request.
 */
package com.mitevex.feichuguo.overweioer;

public interface ViewBaseAction
{
    
    public void show();
    
    public void hide();
  
}

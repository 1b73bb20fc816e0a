/*
 * Contract for anything that can draw itself onto a Canvas it is given.
 */
package stars.galacticcorehdlwp.dandy;

import android.graphics.Canvas;

public interface Renderable {

     public void render(Canvas canvas);
}

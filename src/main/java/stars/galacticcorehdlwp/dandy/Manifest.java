/*
 * Holds the name of the app's custom C2D_MESSAGE permission as a constant.
 */
package stars.galacticcorehdlwp.dandy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="stars.galacticcorehdlwp.dandy.permission.C2D_MESSAGE";
    }
}

/*
 * Names the app's own permissions as string constants under its package prefix.
 */
package br.com.talrelix.talrelix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "br.com.talrelix.talrelix.gcm.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "br.com.talrelix.talrelix.permission.MAPS_RECEIVE";
    }
}

/*
 * Defines the app's C2D_MESSAGE permission name as a string constant.
 */
package obririx.phone.doctor;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "obririx.phone.doctor.permission.C2D_MESSAGE";
    }
}

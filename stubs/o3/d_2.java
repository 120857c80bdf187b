// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// A support user, as the authentication-failure callback names it.
package o3;

public class d_2 {
}

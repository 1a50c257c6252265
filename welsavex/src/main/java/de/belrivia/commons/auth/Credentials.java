/*
 * Marker type shared by the credential interfaces; it declares no methods.
 */
package de.belrivia.commons.auth;

public interface Credentials {

  
}

package com.ralbetec.jalnoren.core.service.globalconfig.hosbindingphoneconfig;

import java.io.Serializable;

/**
 * Global-config section parsed from the config server's JSON; no field of it is read yet.
 */
public class HOSBindingPhoneConigBean implements Serializable {
}

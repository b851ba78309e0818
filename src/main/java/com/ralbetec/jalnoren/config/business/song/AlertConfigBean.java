/*
 * Declares no fields and only inherits the empty BaseModel type.
 */
package com.ralbetec.jalnoren.config.business.song;

import com.ralbetec.jalnoren.config.base.BaseModel;

public class AlertConfigBean extends BaseModel {
}

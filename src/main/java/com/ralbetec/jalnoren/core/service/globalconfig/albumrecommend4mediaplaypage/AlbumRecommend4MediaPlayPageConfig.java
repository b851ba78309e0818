package com.ralbetec.jalnoren.core.service.globalconfig.albumrecommend4mediaplaypage;

import java.io.Serializable;

/**
 * Global-config section parsed from the config server's JSON; no field of it is read yet.
 */
public class AlbumRecommend4MediaPlayPageConfig implements Serializable {
}

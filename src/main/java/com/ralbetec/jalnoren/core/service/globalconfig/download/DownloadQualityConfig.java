package com.ralbetec.jalnoren.core.service.globalconfig.download;

import java.io.Serializable;

/**
 * Global-config section parsed from the config server's JSON; no field of it is read yet.
 */
public class DownloadQualityConfig implements Serializable {
}

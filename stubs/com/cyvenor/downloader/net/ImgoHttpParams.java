package com.cyvenor.downloader.net;

import com.cyvenor.task.http.HttpParams;

/**
 * Stand-in for the player SDK downloader's request parameters (not in the tree): the plain
 * parameter list of the SDK's HTTP tasks.
 */
public class ImgoHttpParams extends HttpParams {
}

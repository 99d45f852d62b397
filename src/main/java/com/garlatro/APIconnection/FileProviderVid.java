/*
 * Empty FileProvider subclass; every behaviour comes from the support library's FileProvider.
 */
package com.garlatro.APIconnection;

import android.support.v4.content.FileProvider;

public class FileProviderVid extends FileProvider {
}

/*
 * A subclass of the support FileProvider with no added behavior, giving the app a provider class
 * of its own.
 */
package com.dorvinex.shop.view.act.found.found_childs.releasenote;

import android.support.v4.content.FileProvider;

public class MyCameraFileProvider extends FileProvider {
}

/*
 * Inherits all of FileProvider's behaviour unchanged, under its own class name.
 */
package com.bridalor.naturephotoanimatedeffects;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

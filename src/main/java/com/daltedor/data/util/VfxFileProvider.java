package com.daltedor.data.util;

import androidx.core.content.FileProvider;

/**
 * Declares no members, so all provider behaviour comes from FileProvider.
 */
final public class VfxFileProvider extends FileProvider {
}

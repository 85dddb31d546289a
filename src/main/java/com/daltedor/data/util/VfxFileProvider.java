package com.daltedor.data.util;

import compat.BaseFileProvider;

/**
 * Declares no members, so all provider behaviour comes from BaseFileProvider.
 */
final public class VfxFileProvider extends BaseFileProvider {
}

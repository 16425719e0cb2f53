package com.coding.dmr.kotlin.ux.model

/**
 * Marks the place of an ad row in a list.
 */
class Ads

package com.app.micaihu.ad.toutiao;

/**
 * Has no fields or methods, so it carries no state or behaviour.
 */
public class EmptyAdStubE {
}

package com.mirolia.adv;

/**
 * Stand-in for a second ad network's channel (test code only), so that the fallback from one
 * channel to the next can be seen. It behaves as StubAdvA under its own name "StubAdvB".
 */
public class StubAdvB extends StubAdvA {
}

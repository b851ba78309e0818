package com.cyvenor.json;

/**
 * Stand-in for the player SDK's JSON library marker (not served): a class its JSON utility reads
 * from and writes to JSON by its public fields.
 */
public interface JsonInterface {
}

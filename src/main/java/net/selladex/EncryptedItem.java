package net.selladex;

/**
 * The encrypted item of a lookup answer; the answer's data is read straight from the JSON.
 */
final class EncryptedItem {
}

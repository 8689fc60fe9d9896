package com.tortafen.wasla.koora.tools;

/**
 * One group element of assets/LevelData.xml. Callers only count groups.
 */
public class LevelGroup {
}

package com.galdato.serenity4.view.space;

/**
 * This dummy class represents empty space.
 */
public class Space {}

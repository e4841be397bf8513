package de.jalnora.boersennews.news;

/**
 * Model class for news alert
 */
public class NewsAlert extends News {
}

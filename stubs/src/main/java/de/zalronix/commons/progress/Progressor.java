package de.zalronix.commons.progress;

/**
 * Stand-in for the progress mediator of the maker's commons library, which no registry serves.
 * What is logged goes to standard output, where a person reads it.
 */
public class Progressor {

    public void log(String message) {
        System.out.println(message);
    }
}

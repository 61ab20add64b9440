/*
 * Stand-in for the scene holder of the Presage ad SDK's network client (an ad service, not
 * rebuilt): the object its request builder hands to postAsync, carrying no data here.
 */
package network;

public class SceneManager {
}

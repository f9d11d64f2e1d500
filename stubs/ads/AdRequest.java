/*
 * Stand-in for the ad network's request: carries nothing, as the app sets no targeting.
 */
package ads;

public class AdRequest
{
}

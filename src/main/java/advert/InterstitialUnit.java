package advert;

/** An interstitial ad of the app (app.AdConstants.interstitialAd); the dashboard loads and shows it as a gb.AdProvider. */
public interface InterstitialUnit {
}

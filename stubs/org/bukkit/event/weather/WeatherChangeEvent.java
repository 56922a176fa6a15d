// Stand-in for the Bukkit API: toWeatherState is true when rain starts.
package org.bukkit.event.weather;

public record WeatherChangeEvent(boolean toWeatherState) {
}

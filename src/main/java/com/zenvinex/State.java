/*
 * Holds the facts about one state: names, code, symbols, lists of neighbours and cities, and its
 * numbers. The constructor stores the given lists by reference without copying them, so later
 * changes to those lists show through.
 */
package com.zenvinex;

import java.util.List;

public class State {
	String name;
	String postal_code;
	String capital;
	String largest_city;
	String state_bird;
	String state_flower;
	String state_tree;
	List<String> neighbors, cities;
	double GDP;
	double area;
	double population;
	int year_of_statehood;
	public State (String name, String postal_code, String capital, String largest_city, String state_bird, String state_flower, String state_tree, List<String> neighbors, List<String> cities, double GDP, double area, double population, int year_of_statehood) {
		this.name = name;
		this.postal_code = postal_code;
		this.capital = capital;
		this.largest_city = largest_city;
		this.state_bird = state_bird;
		this.state_flower = state_flower;
		this.state_tree = state_tree;
		this.GDP = GDP;
		this.area = area;
		this.population = population;
		this.year_of_statehood = year_of_statehood;
		this.cities = cities;
		this.neighbors = neighbors;
	}
}
